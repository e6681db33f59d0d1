package com.samsung.techwin.device;

/**
 * Plain holder. Label stays null until setLabel is called, and the sizes default to 0.
 */
public class Dimensions
{
  private int depth;
  private int height;
  private String label;
  private int width;

  public int getDepth()
  {
    return this.depth;
  }

  public int getHeight() {
    return this.height;
  }

  public String getLabel() {
    return this.label;
  }

  public void setDepth(int depth) {
    this.depth = depth;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setWidth(int width) {
    this.width = width;
  }
}
