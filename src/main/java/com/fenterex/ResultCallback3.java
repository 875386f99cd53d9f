package com.fenterex;

interface ResultCallback3 {
    void onResult(EncoderState result);
}
