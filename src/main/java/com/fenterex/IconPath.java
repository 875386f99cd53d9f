/*
 * Immutable pair of a path string and an int density; only the path has a getter, and toString
 * shows both.
 */
package com.fenterex;

public final class IconPath {
    private final int density;
    private final String path;

    public IconPath(String path, int density) {
        this.path = path;
        this.density = density;
    }

    @Override
    public final String toString() {
        return "IconPath{path='" + this.path + "', density=" + this.density + '}';
    }

    public final String getPath() {
        return this.path;
    }
}
