package com.samsung.techwin.device;

/**
 * Plain holder. The session id stays null until setSessionId is called, and the numbers default
 * to 0.
 */
public class Dimensions
{
  private int lockTime;
  private int userGroupUid;
  private String sessionId;
  private int userUid;

  public int getLockTime()
  {
    return this.lockTime;
  }

  public int getUserGroupUid() {
    return this.userGroupUid;
  }

  public String getSessionId() {
    return this.sessionId;
  }

  public void setLockTime(int lockTime) {
    this.lockTime = lockTime;
  }

  public void setUserGroupUid(int userGroupUid) {
    this.userGroupUid = userGroupUid;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public void setUserUid(int userUid) {
    this.userUid = userUid;
  }
}
