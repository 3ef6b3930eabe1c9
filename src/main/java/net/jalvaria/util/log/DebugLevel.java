package net.jalvaria.util.log;

/**
 * The debugging level specifies how much information is logged.
 */
public enum DebugLevel {
    /**
     * Specifies that the debugging output should be verbose, showing just about
     * everything that is normal to ignore.
     */
    Verbose,

    /**
     * Specifies debugging output intended for development tasks.
     */
    Debug,

    /**
     * Specifies debugging output for developer-facing information.
     */
    Info,

    /**
     * Specifies debugging output used to indicate potential failure.
     */
    Warning,

    /**
     * Specifies debugging output used to indicate failure.
     */
    Error
}
