package services;

/** A long-lived part of the game that is attached while the game runs and shut down with it. */
public interface Service {
    void shutdown();

    void onAttach();

    void onDetach();
}
