package com.bartoszlipinski.exoplayer1;

public final class R {
}
