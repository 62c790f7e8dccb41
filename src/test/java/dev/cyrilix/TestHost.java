package dev.cyrilix;

import host.Launcher;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Boots the mod through the start class, with a fresh config directory outside the repository.
 */
public final class TestHost {
    public static final Path CONFIG_DIR;

    static {
        try {
            CONFIG_DIR = Files.createTempDirectory("plushies-config");
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        System.setProperty("fabric.configDir", CONFIG_DIR.toString());
    }

    private TestHost() {
    }

    public static Launcher start(String... args) {
        return Launcher.start(args);
    }
}
