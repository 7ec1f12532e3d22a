/*
 * Holds one shared default settings instance, DEFAULT, with no fields of its own.
 */
package api;

public class ApiSettings {
    public static final ApiSettings DEFAULT = new ApiSettings();
}
