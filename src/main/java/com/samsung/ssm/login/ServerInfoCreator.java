/*
 * Rebuilds a ServerInfo from a parcel by reading ten values in a fixed order, which must match the
 * order they were written in. The two booleans travel as ints, and any value other than 1 reads as
 * false.
 */
package com.samsung.ssm.login;

import android.os.Parcel;
import android.os.Parcelable;

class ServerInfoCreator implements Parcelable.Creator<ServerInfo> {
    public ServerInfo readFromParcel(Parcel in) {
        int rowId = in.readInt();
        String name = in.readString();
        int addressType = in.readInt();
        String host = in.readString();
        int port = in.readInt();
        String ddnsId = in.readString();
        String loginId = in.readString();
        String password = in.readString();
        boolean saveId = (in.readInt() == 1);
        boolean autoLogin = (in.readInt() == 1);

        ServerInfo server = new ServerInfo(rowId, name, addressType,
                host, port, ddnsId, loginId, password, saveId,
                autoLogin);
        return server;
    }

    public ServerInfo[] createArray(int len) {
        return new ServerInfo[len];
    }

    @Override
    public ServerInfo createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    @Override
    public ServerInfo[] newArray(int len) {
        return createArray(len);
    }
}
