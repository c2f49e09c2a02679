package unnamed;

/**
 * The type of BinderStub's helper field, which nothing sets or reads.
 */
public class StubHelper {
}
