package cn.veltelio.common.base;

/**
 * What a host Activity forwards to the SDK component it runs. Steps only some components take
 * part in do nothing by default.
 */
public interface ActivityDelegate extends Lifecycle
{
  default void onCreate() {}

  default void init() {}

  default void onStart() {}

  default void onStop() {}

  default void onDestroy() {}

  default void onCancel() {}

  default void clearShareData() {}
}
