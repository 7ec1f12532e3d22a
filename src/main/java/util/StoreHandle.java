package util;

public class StoreHandle {
}
