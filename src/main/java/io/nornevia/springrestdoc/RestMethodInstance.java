package io.nornevia.springrestdoc;

import java.lang.reflect.Method;

/**
 * A controller method mapped with both an HTTP method and a path.
 */
public class RestMethodInstance {
  //////////////////////////////////////////////////////////////////////////////
  // data
  //////////////////////////////////////////////////////////////////////////////
  private final String httpMethod;

  /**
   * Method-level path, relative to the controller's addresses. getBook is documented with URL
   * /{id}, not /books/{id}.
   */
  private final String address;

  /**
   * Reflective handle to the Java method, kept with its HTTP method and path.
   */
  private final Method method;

  /**
   * All three values are fixed here; the class has no setters.
   */
  public RestMethodInstance(String httpMethod, String address, Method method) {
    this.httpMethod = httpMethod;
    this.address = address;
    this.method = method;
  }

  /**
   * @return the httpMethod
   */
  public String getHttpMethod() {
    return httpMethod;
  }

  /**
   * @return the address
   */
  public String getAddress() {
    return address;
  }

  /**
   * @return the method
   */
  public Method getMethod() {
    return method;
  }


  @Override
  public String toString() {
    return "RestMethodInstance{" + "httpMethod=" + httpMethod + ", address=" + address + ", method=" + method + '}';
  }

}
