package f.e.b.b.f;

/** Stand-in for the shortened task completion listener: called with the finished task. */
public interface d_2<T> {
    void a(i_2<T> task);
}
