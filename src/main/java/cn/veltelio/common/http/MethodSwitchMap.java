/*
 * Maps each Request.HttpMethod ordinal to a small case number, GET to 1 and POST to 2; other
 * constants stay 0, and a constant missing at runtime is skipped.
 */
package cn.veltelio.common.http;

class MethodSwitchMap
{
  static final int[] $SwitchMap$cn$veltelio$common$http$Request$HttpMethod = new int[Request.HttpMethod.values().length];

  static
  {
    try
    {
      $SwitchMap$cn$veltelio$common$http$Request$HttpMethod[Request.HttpMethod.GET.ordinal()] = 1;
    }
    catch (NoSuchFieldError localNoSuchFieldError1) {}
    try
    {
      $SwitchMap$cn$veltelio$common$http$Request$HttpMethod[Request.HttpMethod.POST.ordinal()] = 2;
    }
    catch (NoSuchFieldError localNoSuchFieldError2) {}
  }
}
