package locsdk;

public class DrCapability {
    // Whether the device has an accelerometer.
    public boolean supported;
}
