package com.valvotra.garvanex.enums;

/**
 * Direction with only two values, upper and down; no other position is defined.
 */
public enum DirectionEnum {
	UPPER,  //上
	DOWN;   //下
	
}
