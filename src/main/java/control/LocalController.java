package control;

/** A controller played by a person on this device (rather than the computer). */
public interface LocalController {
}
