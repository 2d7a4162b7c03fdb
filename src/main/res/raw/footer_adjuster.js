// footer adjuster
