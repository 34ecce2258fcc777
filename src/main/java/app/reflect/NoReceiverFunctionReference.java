package app.reflect;

/**
 * A function reference with no bound receiver; it passes the shared NO_RECEIVER marker.
 */
public class NoReceiverFunctionReference extends FunctionReference {
    public NoReceiverFunctionReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, BaseCallableReference.NoReceiver.NO_RECEIVER, owner, name, signature, flags);
    }
}
