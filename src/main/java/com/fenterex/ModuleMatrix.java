package com.fenterex;

// The modules of a drawn code: true where a module is dark.
public final class ModuleMatrix {
    private final boolean[][] modules;

    ModuleMatrix(boolean[][] modules) {
        this.modules = modules;
    }

    public int getWidth() {
        return modules.length == 0 ? 0 : modules[0].length;
    }

    public int getHeight() {
        return modules.length;
    }

    public boolean get(int x, int y) {
        return modules[y][x];
    }
}
