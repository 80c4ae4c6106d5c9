package io.nornevia.springrestdoc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A REST controller class found in the project, with its class-level mapping paths and the
 * mapped methods found on it.
 */
public class RestControllerInstance {
  //////////////////////////////////////////////////////////////////////////////
  // data
  //////////////////////////////////////////////////////////////////////////////
  private final Class controllerClass;

  /**
   * Class-level paths; one controller can be mapped under several.
   */
  private final String[] addresses;

  /**
   * Filled after construction through addMethod, in the order methods are added.
   */
  private final List<RestMethodInstance> methods = new ArrayList<>();

  public RestControllerInstance(Class controllerClass, String[] addresses) {
    this.controllerClass = controllerClass;
    this.addresses = addresses;
  }

  /**
   * @return the controllerClass
   */
  public Class getControllerClass() {
    return controllerClass;
  }

  /**
   * @return the addresses
   */
  public String[] getAddresses() {
    // Returns the array itself, so a caller's change to it shows here.
    return addresses;
  }

  /**
   * @return the addresses as one text, separated by commas
   */
  public String getAddressesText() {
    // For {"/a", "/b"} this gives "/a, /b". A null array throws NullPointerException.
    return String.join(", ", addresses);
  }

  /**
   * @param method the method to add
   */
  public void addMethod(RestMethodInstance method) {
    this.methods.add(method);
  }

  /**
   * @return the methods
   */
  public List<RestMethodInstance> getMethods() {
    return methods;
  }


  @Override
  public String toString() {
    return "RestControllerInstance{" + "controllerClass=" + controllerClass + ", addresses=" + Arrays.toString(addresses) + ", methods=" + methods + '}';
  }

}
