// iframe adjuster
