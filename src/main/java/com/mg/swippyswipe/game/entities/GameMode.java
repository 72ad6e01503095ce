/*
 * The five game modes; GameData keeps one high score for each.
 */
package com.mg.swippyswipe.game.entities;

public enum GameMode {
    CLASSIC,
    BARRIER,
    TIME,
    PRECISION,
    INSANE
}
