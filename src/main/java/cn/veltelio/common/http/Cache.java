/*
 * Minimal key-value store contract: look a value up by key, or store one.
 */
package cn.veltelio.common.http;

public abstract interface Cache<K, V>
{
  public abstract V get(K paramK);

  public abstract void put(K paramK, V paramV);
}
