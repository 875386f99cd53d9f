// Stand-in for Play In-App Review's ReviewInfo (served only as an AAR).
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
