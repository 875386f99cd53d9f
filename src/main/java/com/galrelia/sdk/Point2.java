package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public class Point2 {
    public final int x;
    public final int y;

    public Point2(int now, int x2) {
        this.x = now;
        this.y = x2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Point2)) {
            return false;
        }
        Point2 other = (Point2) obj;
        return this.x == other.x && this.y == other.y;
    }

    @Override
    public final int hashCode() {
        return this.x ^ this.y;
    }

    @Override
    public final String toString() {
        return this.x + XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}) + this.y + ")";
    }
}
