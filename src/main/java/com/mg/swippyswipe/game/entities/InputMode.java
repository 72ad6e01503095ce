/*
 * The three input kinds; FallingSprite gives each new sprite SWIPE.
 */
package com.mg.swippyswipe.game.entities;

public enum InputMode {
    SWIPE, TAP, BOMB
}
