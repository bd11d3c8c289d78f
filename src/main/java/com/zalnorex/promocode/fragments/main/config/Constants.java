/*
 * Holds the download link appended to the share message on the more screen.
 */
package com.zalnorex.promocode.fragments.main.config;

public interface Constants {
    public static final String shareLink = "https://link.example/app";
}
