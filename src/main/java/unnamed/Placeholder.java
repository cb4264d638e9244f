package unnamed;

/** An empty object that loadEntry makes and drops. */
public final class Placeholder {
}
