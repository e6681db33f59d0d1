/*
 * Turns player messages, keyed by what, into changes on the single player activity: messages and
 * toasts, closed slots, flagged video loss, a tracked play position and re-enabled controls. Code
 * 222 works with ScaleItemClickListener. There, arg1 picks the case, and for a pending speed
 * change arg2 decides whether the new speed stays or whether previousSpeed and previousSpeedIndex
 * come back.
 */
package com.samsung.ssm.search;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.samsung.ssm.R;

class PlayerHandler extends Handler {

  SearchSinglePlayerActivity activity;

  PlayerHandler(SearchSinglePlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    // Once stopped is set, as CancelListener does before closing, every later message is dropped.
    if (activity.stopped) {
      return;
    }

    switch (msg.what) {
      // A slot's drawing state changed: the buttons follow it while the controls are shown.
      case 1:
        if (activity.controlsVisible) {
          activity.updateButtons(activity.controlsVisible);
        }
        break;

      case 11:
        activity.showMessage(msg.arg1);
        break;

      case 17:
        Toast.makeText(activity, R.string.MegaPixel_DVR, Toast.LENGTH_LONG).show();
        break;

      case 19:
        activity.playerView.closeSlot(msg.arg1);
        break;

      case 20:
        activity.showMessage(R.string.No_Permission_Search);
        break;

      case 24:
        switch (msg.arg1) {
          case 2:
            // Only arg1 2 is handled, which PlayerViewStarter sends when there is no network:
            // dialog 3 is shown, video loss is flagged and open slots are closed.
            activity.showDialog(3);
            activity.playerView.setLossVideo(true);
            activity.playerView.closeOpened();
            break;
        }
        break;

      case 111:
        // msg.obj must be a Double; the position and bookmarkOffset are both set so they stay
        // equal.
        activity.playPosition = (Double) msg.obj;
        activity.bookmarkOffset = (Double) msg.obj;
        activity.updatePlayPosition(activity.playPosition);
        break;

      case 222:
        if (msg.arg1 == 20) {
          activity.controlsEnabled = true;
          activity.updateButtons(activity.controlsVisible);
          // While seeking, a tap on pauseButton is replayed through the activity's onClick.
          if (activity.seeking) {
            activity.onClick(activity.pauseButton);
          }
          break;
        }
        if (msg.arg1 == 2) {
          // speedChangePending marks a speed change sent by ScaleItemClickListener. arg2 0 shows
          // the new speed, and any other value restores the previous one.
          if (activity.speedChangePending) {
            activity.speedChangePending = false;
            switch (msg.arg2) {
              case 0:
                activity.speedTextView.setText(String.format("x%d", activity.playSpeed));
                break;
              case 401:
                activity.playerView.setLossVideo(true);
                // restore the previous speed
                activity.playSpeed = activity.previousSpeed;
                activity.speedIndex = activity.previousSpeedIndex;
                break;
              default:
                activity.playSpeed = activity.previousSpeed;
                activity.speedIndex = activity.previousSpeedIndex;
                break;
            }
          } else {
            // Without a pending speed change, a non-zero arg2 only flags video loss; controls come
            // back in every arg1 2 case.
            if (msg.arg2 != 0) {
              activity.playerView.setLossVideo(true);
            }
          }
          activity.controlsEnabled = true;
          activity.updateButtons(activity.controlsVisible);
          break;
        }
        // Other arg1 values leave controlsEnabled as it was.
        if (msg.arg1 == 1) {
          activity.controlsEnabled = true;
          activity.updateButtons(activity.controlsVisible);
        }
        break;

      case 333:
        activity.showMessage(R.string.No_Permission);
        break;
    }
  }
}
