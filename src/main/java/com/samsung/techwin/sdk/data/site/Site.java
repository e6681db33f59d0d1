/*
 * Plain holder for one SITE element. SiteList keys sites by getUid, and SiteNode sets the same UID
 * field through setSiteUid, so the UID must be set before the site is added.
 */
package com.samsung.techwin.sdk.data.site;

/** A site of the server: SITELIST>SITE {UID, ParentUID, Name}. */
public class Site {
  private int uid;
  private int parentUid;
  private String name;

  public int getUid() {
    return this.uid;
  }

  public void setUid(int value) {
    this.uid = value;
  }

  public int getParentUid() {
    return this.parentUid;
  }

  public void setParentUid(int value) {
    this.parentUid = value;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String value) {
    this.name = value;
  }
}
