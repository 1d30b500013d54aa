/*
 * Declares an empty class with no fields or methods.
 */
package com.drarivex;

public class TurnItOff  {
}
