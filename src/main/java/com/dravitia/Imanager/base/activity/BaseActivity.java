/*
 * An AppCompatActivity that adds nothing; subclasses inherit its behavior unchanged.
 */
package com.dravitia.Imanager.base.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
