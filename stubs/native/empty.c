/* Stand-in for a native library that the app loads but whose functions the Java side does not call directly. */
