package com.drasario.backend;

import org.junit.rules.ExternalResource;

/**
 * Starts the backend stand-in once per JVM and reseeds it before each test, so every test begins from seed.json.
 * Java: {@code @Rule public BackendRule backend = new BackendRule();} Kotlin: {@code @get:Rule val backend = BackendRule()}.
 */
public class BackendRule extends ExternalResource {
    @Override
    protected void before() {
        Backend.start();
        Backend.reset();
    }
}
