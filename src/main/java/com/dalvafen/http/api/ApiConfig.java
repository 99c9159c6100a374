package com.dalvafen.http.api;

/**
 * Branding values the application reads from its ODM configuration at start; HttpInitializer
 * hands them to {@link ApiUrls}.
 */
public class ApiConfig {
    public static String appBundle;
    public static String realBundle;
    public static String demoVideoUrlEn;
    public static String demoVideoUrlZh;
}
