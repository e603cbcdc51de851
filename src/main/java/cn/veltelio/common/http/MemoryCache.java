package cn.veltelio.common.http;

import android.util.LruCache;

/**
 * In-memory response cache bounded to an eighth of the heap; the least recently used entries go
 * first.
 */
class MemoryCache
  implements Cache<String, byte[]>
{
  /**
   * The bound is in bytes, because sizeOf counts array length. For example, a 256 MB max heap
   * gives a 32 MB cache.
   */
  private final LruCache<String, byte[]> entries = new LruCache<String, byte[]>((int)(Runtime.getRuntime().maxMemory() / 8L))
  {
    protected int sizeOf(String paramString, byte[] paramArrayOfByte)
    {
      return paramArrayOfByte.length;
    }
  };

  public byte[] get(String paramString)
  {
    // LruCache throws on a null key, hence this check and the one in put.
    return paramString == null ? null : this.entries.get(paramString);
  }

  public void put(String paramString, byte[] paramArrayOfByte)
  {
    // A null key or value is dropped, not stored.
    if ((paramString != null) && (paramArrayOfByte != null)) {
      this.entries.put(paramString, paramArrayOfByte);
    }
  }
}
