package com.renlera.cgm;

//Databinding
public class DataBindingTriggerClass {
}
