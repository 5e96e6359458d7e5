package com.briratia.impl.track;

public class PackageRecord {
  public long time;
  public String packageName;

  public PackageRecord(long time, String packageName) {
    this.time = time;
    this.packageName = packageName;
  }

  // The 13-digit time followed by the package name.
  @Override
  public String toString() {
    return String.format("%013d", time) + packageName;
  }
}
