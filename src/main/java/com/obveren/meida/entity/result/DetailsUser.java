/*
 * Declares no fields or methods, so an instance carries no state.
 */
package com.obveren.meida.entity.result;

public class DetailsUser {

}
