package f.k.a.l.b;

/** Small image picker written from its callers: the thumbnail engine handed to the pick request; the system's picker draws its own thumbnails. */
public final class a {
}
