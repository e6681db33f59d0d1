/*
 * Holds one saved server in public fields. LoginActivity fills it from database rows and passes it
 * to IntroActivity as the Data extra, which Parcelable makes possible.
 */
package com.samsung.ssm.login;

import android.os.Parcel;
import android.os.Parcelable;

public class ServerInfo implements Parcelable {

    public ServerInfo() {}

    public ServerInfo(int rowId, String name, int addressType, String host, int port, String ddnsId, String id,
            String password, boolean saveId, boolean autoLogin) {
        this.rowId = rowId;
        this.name = name;
        this.addressType = addressType;
        this.host = host;
        this.port = port;
        this.ddnsId = ddnsId;
        this.id = id;
        this.password = password;
        this.saveId = saveId;
        this.autoLogin = autoLogin;
    }

    public int rowId;
    public String name;
    public int addressType;
    public String host;
    public int port;
    public String ddnsId;
    public String id;
    public String password;
    public boolean saveId;
    public boolean autoLogin;

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order, with the booleans as 1 or 0. Whatever reads the Parcel
     * must read in exactly this order.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(rowId);
        out.writeString(name);
        out.writeInt(addressType);
        out.writeString(host);
        out.writeInt(port);
        out.writeString(ddnsId);
        out.writeString(id);
        out.writeString(password);
        out.writeInt(saveId ? 1 : 0);
        out.writeInt(autoLogin ? 1 : 0);
    }

    /**
     * Android looks up this static field, which must be named CREATOR, to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator CREATOR = new ServerInfoCreator();

}
