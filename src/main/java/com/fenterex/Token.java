package com.fenterex;

/**
 * The tokens TokenLookup sorts into its primary and secondary sets.
 */
enum Token {
    vvwvwvvwvv, wwwvwvwwwv, vvwwvvvvww, vvwwvvwwvv, vwvwwwwwwv, vwwvvwwvww,
    wvwwwvwvwv, wvwwvwwwww, vwwvvvwwvw, vwwvvvvvww, vwvwwwvwwv, wvvvwwwwvw,
    wvvvwwwwwv, wwwvwvwvww, vvvvvwvwvw, wwvvvwvvww, wvwwvwwvwv, wvvwvwwvwv,
    wwwwvvwwwv, vwvvvvwwwv, wwvvvwvwwv, vwvwwwwwvw, wvvvwwwwww, wwvvvwwwwv,
    vvwvwwwvvw, wwwvwvvvvw, wvwwvwwwwv, wvwwvwwvvw, wwwvwwwwvw, wwvvvwvvwv
}
