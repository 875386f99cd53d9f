package com.fenterex;

// The floating ball's listener: a tap puts the ball aside for its chat panel, which brings the ball back as it closes.
final class FloatingBallMenu implements FloatingBallView.FloatingBallListener {

    @Override
    public void onClick() {
        FloatingWindow window = FloatingWindow.getInstance();
        window.removeFloatingView();
        window.getTipDialog().show();
    }

    // the ball went away with the game: so does the panel's page
    @Override
    public void onDestroy() {
        FloatingWindow.getInstance().getTipDialog().releaseWebView();
    }
}
