/*
 * Holds one layout's page; each non-null addPage replaces the earlier page, and null leaves it
 * unchanged.
 */
package com.samsung.techwin.config;

/** One LAYOUTINFO and its layout. */
public class LayoutInfo {
  private PageConfig pageConfig;

  public void addPage(PageConfig page) {
    if (page != null)
      this.pageConfig = page;
  }

  public PageConfig getPageConfig() {
    return this.pageConfig;
  }
}
