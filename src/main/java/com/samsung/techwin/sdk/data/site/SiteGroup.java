package com.samsung.techwin.sdk.data.site;

/** The sites of one user group mapping. */
public class SiteGroup extends SiteList {
  public void addSiteNode(SiteNode node) {
    add(node);
  }
}
