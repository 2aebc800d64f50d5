package f.e.b.d.a.e;

/** Stand-in for the shortened store task: already finished, g() tells success and e() gives the result. */
public final class e_2<T> {
    private final boolean successful;
    private final T result;

    public e_2(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    public e_2<T> a(OnComplete<T> listener) {
        listener.a(this);
        return this;
    }

    public boolean g() {
        return successful;
    }

    public T e() {
        return result;
    }

    public interface OnComplete<T> {
        void a(e_2<T> task);
    }
}
