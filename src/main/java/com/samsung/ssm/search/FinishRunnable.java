/*
 * Shuts down the progress display, then finishes the single player activity.
 */
package com.samsung.ssm.search;

class FinishRunnable implements Runnable {

  SearchSinglePlayerActivity activity;

  FinishRunnable(SearchSinglePlayerActivity activity) {
    this.activity = activity;
  }

  public void run() {
    activity.shutdownProgress();
    activity.finish();
  }
}
