package org.a;

/**
 * The helpers in util.b call a_ per value, then at most one of a or m_.
 */
public interface b<T> {

    void a_(T value);

    void a(Throwable throwable);

    void m_();
}
