// Stand-in for TimePickerDialog (com.jzxiang.pickerview:TimePickerDialog), not served here: the picker type;
// ALL picks date and time.
package com.jzxiang.pickerview.data;

public enum Type {
    ALL
}
