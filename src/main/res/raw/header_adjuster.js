// header adjuster
