package com.example.ui.adapterv1;

/**
 * A row delegate of a_2: the row's layout and how an entity is bound to it.
 */
public abstract class c_2<T> {

    public abstract int getLayoutId();

    public abstract void bind(a_2.a_3 holder, T entity, int position);
}
