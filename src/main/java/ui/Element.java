package ui;

/** A part of a screen that can stand in a screen's element slot: a widget or an overlay. */
public interface Element {
}
