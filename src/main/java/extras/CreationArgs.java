package extras;

public class CreationArgs {
}
